package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

/** Stand-in for DataFixerUpper's DataResult: a value, or the error that stood in its way. */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return Optional.ofNullable(value);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> function) {
        // A null success acts as an error here, while DataFixerUpper applies the function to every
        // success.
        return value != null ? function.apply(value) : error(error);
    }
}
