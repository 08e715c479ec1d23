package com.obtevik.model;

import java.io.Serializable;

public class CardDataCurrentUserData implements Serializable {
}
