package com.obtevik.model;

public class BitrateCapForPlayer {
}
