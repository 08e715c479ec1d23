package com.obtevik.model;

import java.io.Serializable;

public class MatchInfo implements Serializable {
}
