package com.obtevik.model;

public class GenreFilterData {
}
