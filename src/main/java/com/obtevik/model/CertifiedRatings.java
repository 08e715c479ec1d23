package com.obtevik.model;

import java.io.Serializable;

public class CertifiedRatings implements Serializable {
}
