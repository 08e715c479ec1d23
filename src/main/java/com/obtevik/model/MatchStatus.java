package com.obtevik.model;

import java.io.Serializable;

public class MatchStatus implements Serializable {
}
