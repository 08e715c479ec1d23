package com.obtevik.model;

public class CardDataHolder {
}
