package com.obtevik.model;

public class SocialLoginData {
}
