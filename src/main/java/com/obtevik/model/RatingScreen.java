package com.obtevik.model;

public class RatingScreen {
}
