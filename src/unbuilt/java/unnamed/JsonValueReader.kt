/*
 * Peeks the lexer's next token without consuming it and passes decoding to the decoder read that
 * matches that token.
 */
package unnamed

class JsonValueReader(val decoder: JsonElementDecoder) {
    suspend operator fun invoke(scope: RecursionScope, unit: Unit): JsonNode {
        val lexer = decoder.lexer as TokenReader
        val token = lexer.peekToken()
        if (token == 1.toByte()) {
            return decoder.readValue(true)
        }
        if (token == 0.toByte()) {
            return decoder.readValue(false)
        }
        if (token == 6.toByte()) {
            return JsonElementDecoder.readNested(decoder, scope)
        }
        if (token == 8.toByte()) {
            return decoder.readCollection()
        }
        // The function compiles without a return after this call only if fail returns Nothing, so
        // reaching this line always ends in a throw.
        lexer.fail("Can't begin reading element, unexpected token")
    }
}
