package com.obtevik.model;

public class CardDataCommentsItem {
}
