package com.obtevik.model;

public enum RequestState {
    NOT_LOADED, IN_PROGRESS, SUCCESS, ERROR, LOADMORE, NO_LOADMORE
}
