package com.obtevik.model;

public class EachDeviceInfo {
}
