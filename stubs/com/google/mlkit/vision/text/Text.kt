// Stand-in for ML Kit's recognised Text (com.google.mlkit.vision.text): the whole text, lines joined by "\n".
package com.google.mlkit.vision.text

/**
 * ML Kit's Text also gives text blocks, lines and their bounding boxes; only the string is kept
 * here.
 */
class Text(val text: String)
