package com.obtevik.model;

import java.io.Serializable;

public class CardDataAwards implements Serializable {
}
