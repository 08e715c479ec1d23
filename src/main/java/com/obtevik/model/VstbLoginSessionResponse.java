package com.obtevik.model;

public class VstbLoginSessionResponse {
}
