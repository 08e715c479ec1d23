package com.obtevik.model;

public class DownloadBandWidth {
}
