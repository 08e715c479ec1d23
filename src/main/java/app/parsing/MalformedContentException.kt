package app.parsing

import java.io.IOException

class MalformedContentException(message: String?) : IOException(message)
