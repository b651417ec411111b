package unnamed

/** The key and iv that the API hands out for encrypting the password, and the authKey sent with each call. */
object KeyRepository {
    @JvmField @Volatile var key: String? = null
    @JvmField @Volatile var iv: String? = null
    @Volatile var fetchedAt: Long = 0L

    // The "briravel.api.authKey" setting gives it.
    val authKey: String get() = System.getProperty("briravel.api.authKey", "")

    suspend fun fetchKeys(): Boolean {
        val result = BriraVelApiClient.requestWithFallback { url -> KeyFetcher().fetchKeyIv(url) }
        val data = (result as? RequestResult.Success)?.data ?: return false
        if (!data.isValid()) return false
        key = data.key
        iv = data.iv
        fetchedAt = System.currentTimeMillis()
        return true
    }
}

/** AES/CBC/PKCS5 with the API's key and iv; the cipher text travels as Base64. */
object Crypto {
    @JvmStatic
    fun encrypt(text: String, key: String, iv: String): String =
        android.util.Base64.encodeToString(cipher(javax.crypto.Cipher.ENCRYPT_MODE, key, iv).doFinal(text.toByteArray()), android.util.Base64.NO_WRAP)

    @JvmStatic
    fun decrypt(text: String, key: String, iv: String): String =
        String(cipher(javax.crypto.Cipher.DECRYPT_MODE, key, iv).doFinal(android.util.Base64.decode(text, android.util.Base64.NO_WRAP)))

    private fun cipher(mode: Int, key: String, iv: String) = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, javax.crypto.spec.SecretKeySpec(key.toByteArray(), "AES"), javax.crypto.spec.IvParameterSpec(iv.toByteArray()))
    }
}
