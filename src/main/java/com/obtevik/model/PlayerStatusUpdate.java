package com.obtevik.model;

public interface PlayerStatusUpdate {
}
