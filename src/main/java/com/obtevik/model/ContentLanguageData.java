package com.obtevik.model;

public class ContentLanguageData {
}
