package com.mojang.serialization;

import java.util.Map;

/** Stand-in for DataFixerUpper's DynamicOps: builds and reads the values of one format (NBT, JSON). */
public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createMap(Map<String, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<T> get(T input, String key);
}
