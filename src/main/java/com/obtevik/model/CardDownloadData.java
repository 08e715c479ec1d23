package com.obtevik.model;

public class CardDownloadData {
}
