package app.imaging

class ImageLoadCallback
