package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips any JSON key that has no matching field here, so extra server keys do not cause an
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaxDeviceButton {
    public String buttonTitle;
    public String buttonAction;
    public String action;
    public String backgroundColor;
    public String textColor;

    /**
     * The argument order (background, action, text colour, title, button action) differs from the
     * field order. Every argument is a String, so the compiler will not catch a swap.
     */
    public MaxDeviceButton (String _backgroundColor, String _action, String _textColor, String _buttonTitle, String _buttonAction) {
        backgroundColor = _backgroundColor;
        action = _action;
        textColor = _textColor;
        buttonTitle = _buttonTitle;
        buttonAction = _buttonAction;
    }
    /**
     * Only the title and button action have accessors, while the colours and action are read as
     * public fields.
     */
    public String getButtonAction() {
        return buttonAction;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }
}
