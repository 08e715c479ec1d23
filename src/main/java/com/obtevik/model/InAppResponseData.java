package com.obtevik.model;

public class InAppResponseData {
}
