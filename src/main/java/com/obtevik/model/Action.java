package com.obtevik.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds display data (labels, icon, name, hint) per integer state. The current state decides which
 * data the getters and setters without a state argument use.
 */
public class Action {
    /** Action ID to denote 'watch now' action */
    public static final int ACTION_ID_WATCH_NOW = 0x1;
    public static final int ACTION_ID_RESUME_FROM_LAST_POS = 0x2;
    public static final int ACTION_ID_WATCH_LATEST_EPISODE = 0x3;
    public static final int ACTION_ID_WATCH_FIRST_EPISODE = 0x4;

    /**
     * Sentinel for "no id"; mId starts with it, and the ACTION_ID_ constants above never collide
     * with it.
     */
    public static final int NO_ID = -1;

    /**
     * This state always has an entry, because both constructors create one for it.
     */
    private static final int DEFAULT_STATE = 0;

    private long mId = NO_ID;
    /**
     * Raw list of autoboxed Integer key codes. Duplicates are kept, so a code added twice still
     * responds after one removeKeyCode call.
     */
    private ArrayList mKeyCodes = new ArrayList();
    /** Action string of this action */
    private String mAction;
    /** Current state of the action */
    private int mState = DEFAULT_STATE;
    /**
     * Getters return null or 0 for a state with no entry and never add one. Setters create the
     * entry first.
     */
    private Map<Integer, ActionData> mActionDataPerState = new HashMap<>();

    public Action() {
        // Default initial state
        mActionDataPerState.put(DEFAULT_STATE, new ActionData());
    }

    /**
     * The title becomes both label1 and name of the default state; label2, hint and the icon
     * drawable stay null.
     */
    public Action(long id, String title, int iconResourceId) {
        mId = id;

        ActionData actionData = new ActionData();
        mActionDataPerState.put(DEFAULT_STATE, actionData);
        actionData.mLabel1 = title;
        actionData.mName = title;

        actionData.mIconResourceId = iconResourceId;
    }

    private boolean doesStateExist(int stateId) {
        return mActionDataPerState.containsKey(stateId);
    }

    /**
     * Returns true if the state already had data, false if an empty ActionData was just added.
     * Callers ignore the result and rely only on the entry existing afterwards.
     */
    private boolean validateAndAddState(int stateId) {
        if (!mActionDataPerState.containsKey(stateId)) {
            ActionData actionData = new ActionData();
            mActionDataPerState.put(stateId, actionData);
            return false;
        }

        return true;
    }

    /**
     * @return The unique id of this action.
     */
    public final long getId() {
        return mId;
    }

    /**
     * @param id The identifier of the action.
     */
    public final Action setId(long id) {
        mId = id;
        return this;
    }

    /**
     * @return The first label of this action.
     */
    public final CharSequence getLabel1(int state) {
        // A missing state yields null without creating an entry, so reads never grow the map.
        if (!doesStateExist(state)) {
            return null;
        }

        ActionData actionData = mActionDataPerState.get(state);
        return actionData.mLabel1;
    }

    /**
     * Sets the first label of this action.
     */
    public final Action setLabel1(int state, CharSequence label1) {
        // Creates the entry if needed, so the get below is never null.
        validateAndAddState(state);

        ActionData actionData = mActionDataPerState.get(state);
        actionData.mLabel1 = label1;
        return this;
    }

    /**
     * @return The first label of this action if exists for current state.
     */
    public final CharSequence getLabel1() {
        return getLabel1(mState);
    }

    /**
     * Sets the first label of this action.
     */
    public final Action setLabel1(CharSequence label1) {
        return setLabel1(mState, label1);
    }

    /**
     * @return the second label of this action.
     */
    public final CharSequence getLabel2(int state) {

        if (!doesStateExist(state)) {
            return null;
        }

        ActionData actionData = mActionDataPerState.get(state);
        return actionData.mLabel2;
    }

    /**
     * Sets the second label of this action.
     */
    public final Action setLabel2(int state, CharSequence label2) {
        validateAndAddState(state);

        ActionData actionData = mActionDataPerState.get(state);
        actionData.mLabel2 = label2;
        return this;
    }

    /**
     * @return the second label of this action if exists for current state.
     */
    public final CharSequence getLabel2() {
        return getLabel2(mState);
    }

    /**
     * Sets the second label of this action.
     */
    public final Action setLabel2(CharSequence label2) {
        return setLabel2(mState, label2);
    }

    /**
     * Returns the icon drawable.
     *
     * @return The action drawable.
     */
    public final Drawable getIcon(int state) {

        if (!doesStateExist(state)) {
            return null;
        }

        ActionData actionData = mActionDataPerState.get(state);
        return actionData.mIcon;
    }

    /**
     * Sets the icon drawable that will appear in the action.
     *
     * @param icon An icon drawable.
     */
    public final Action setIcon(int state, Drawable icon) {
        validateAndAddState(state);

        ActionData actionData = mActionDataPerState.get(state);
        actionData.mIcon = icon;
        return this;
    }

    /**
     * Returns the icon drawable if exists for current state.
     * */
    public final Drawable getIcon() {
        return getIcon(mState);
    }

    /**
     * Sets the icon drawable for current state.
     * */
    public final Action setIcon(Drawable icon) {
        return setIcon(mState, icon);
    }

    /**
     * @return Resource id of the icon that will appear in the action, 0 if the state does not exist.
     */
    public int getIconResourceId(int state) {

        // 0 is also what an existing state returns when no resource id was set, so callers cannot
        // tell the two cases apart.
        if (!doesStateExist(state)) {
            return 0;
        }

        ActionData actionData = mActionDataPerState.get(state);
        return actionData.mIconResourceId;
    }

    /**
     * @param icon Resource id of the icon that will appear in the action.
     * */
    public Action setIconResourceId(int state, int icon) {
        validateAndAddState(state);

        ActionData actionData = mActionDataPerState.get(state);
        actionData.mIconResourceId = icon;
        return this;
    }

    /**
     * @return Resource id of the icon that will appear in the action  for current state if available, 0
     * otherwise.
     * */
    public int getIconResourceId() {
        return getIconResourceId(mState);
    }

    /**
     * @param icon Resource id of the icon that will appear in the action for current state.
     */
    public Action setIconResourceId(int icon) {
        return setIconResourceId(mState, icon);
    }

    /**
     * @return True if the action can respond to the given key code. False otherwise.
     */
    public final boolean respondsToKeyCode(int keyCode) {
        if (mKeyCodes.contains(keyCode))
            return true;
        return false;
    }

    /**
     * Adds a key code that this action can respond to.
     *
     * @param keyCode The key code to add.
     */
    public final Action addKeyCode(int keyCode) {
        mKeyCodes.add(keyCode);
        return this;
    }

    /**
     * Removes a key code that this action should no longer respond to.
     *
     * @param keyCode The key code to remove.
     */
    public final void removeKeyCode(int keyCode) {
        // Integer.valueOf picks remove(Object); remove(int) would treat keyCode as an index and
        // could throw or drop the wrong entry.
        mKeyCodes.remove(Integer.valueOf(keyCode));
    }

    /**
     * @return The action string.
     */
    public String getAction() {
        return mAction;
    }

    /**
     * Sets the action string of this action.
     */
    public Action setAction(String action) {
        mAction = action;
        return this;
    }

    /**
     * Returns a name associated with this action for the state passed in if exists.
     */
    public String getName(int state) {
        if (!doesStateExist(state)) {
            return null;
        }

        ActionData actionData = mActionDataPerState.get(state);
        return actionData.mName;
    }

    /**
     * Sets a name to be associated with this action for the state passed in.
     */
    public Action setName(int state, String name) {
        validateAndAddState(state);

        ActionData actionData = mActionDataPerState.get(state);
        actionData.mName = name;
        return this;
    }

    /**
     * Returns a name associated with this action for current state.
     */
    public String getName() {
        return getName(mState);
    }

    /**
     * Sets a name to be associated with this action for current state.
     */
    public Action setName(String name) {
        return setName(mState, name);
    }

    /**
     * Returns a user visible hint for this action for the state passed in if exists.
     */
    public String getHint(int state) {
        if (!doesStateExist(state)) {
            return null;
        }

        ActionData actionData = mActionDataPerState.get(state);
        return actionData.mHint;
    }

    /**
     * Sets a user visible hint for this action for the state passed in.
     */
    public Action setHint(int state, String hint) {
        validateAndAddState(state);

        ActionData actionData = mActionDataPerState.get(state);
        actionData.mHint = hint;
        return this;
    }

    /**
     * Returns a user visible hint for this action for current state.
     */
    public String getHint() {
        return getHint(mState);
    }

    /**
     * Sets a user visible hint for this action for current state.
     */
    public Action setHint(String hint) {
        return setHint(mState, hint);
    }

    /**
     * Not validated and no entry is created. After switching to a state with no data, the
     * no-argument getters return null or 0 until a setter runs for it.
     */
    public Action setState(int state) {
        mState = state;
        return this;
    }

    public int getState() {
        return mState;
    }

    /**
     * Inner class with a private constructor, so only Action creates instances. Its
     * package-private fields are written directly by Action's setters.
     */
    public class ActionData {
        Drawable mIcon;
        CharSequence mLabel1;
        CharSequence mLabel2;
        String mName;
        String mHint;
        int mIconResourceId;

        private ActionData() {
        }

        @Override
        public String toString() {
            return "ActionData{" +
                    "icon=" + mIcon +
                    ", label1=" + mLabel1 +
                    ", label2=" + mLabel2 +
                    ", name='" + mName + '\'' +
                    ", hint='" + mHint + '\'' +
                    ", iconResourceId=" + mIconResourceId +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Action{" +
                "id=" + mId +
                ", keyCodes=" + mKeyCodes +
                ", action='" + mAction + '\'' +
                ", state=" + mState +
                ", actionDataPerState=" + mActionDataPerState +
                '}';
    }
}
