package com.garlerix.protocol;

/**
 * Marks a class whose names are kept as written (the entry points other modules call).
 */
public interface NotConfusedField {
}
