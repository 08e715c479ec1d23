package com.obtevik.model;

public class ProfileUserDetail {
}
