/* Stand-in for the GCloudVoice native library: an empty shared object so that System.loadLibrary("GCloudVoice") loads. */
