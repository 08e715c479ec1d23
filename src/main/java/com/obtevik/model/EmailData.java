package com.obtevik.model;

public class EmailData {
}
