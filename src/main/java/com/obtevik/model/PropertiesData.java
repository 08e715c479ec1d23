package com.obtevik.model;

public class PropertiesData {
}
