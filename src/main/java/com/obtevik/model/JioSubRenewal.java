package com.obtevik.model;

public class JioSubRenewal {
}
