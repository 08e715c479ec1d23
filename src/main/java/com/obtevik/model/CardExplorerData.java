package com.obtevik.model;

public class CardExplorerData {
}
