package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class PreviewData implements Serializable {
    public List<PreviewDataValues> values;
}
