package common

var pendingAction: Runnable? = null
