package com.obtevik.model;

import java.io.Serializable;

public class ViewAllResult implements Serializable {
}
