package com.obtevik.model;

import java.io.Serializable;

public class CardDataRelatedContent implements Serializable {
}
