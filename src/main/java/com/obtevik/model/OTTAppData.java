package com.obtevik.model;

public class OTTAppData {
}
