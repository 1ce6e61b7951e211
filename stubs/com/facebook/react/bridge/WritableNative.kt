// Stand-in for React Native's WritableNativeMap and WritableNativeArray (stubs/, see README.md).
package com.facebook.react.bridge

class WritableNativeMap {
  private val entries = LinkedHashMap<String, Any?>()

  fun putString(key: String, value: String?) { entries[key] = value }
  /**
   * Keeps an Int; React Native's toHashMap gives every number back as a Double.
   */
  fun putInt(key: String, value: Int) { entries[key] = value }
  fun putDouble(key: String, value: Double) { entries[key] = value }
  fun putBoolean(key: String, value: Boolean) { entries[key] = value }
  fun putArray(key: String, value: WritableNativeArray?) { entries[key] = value }

  fun toHashMap(): HashMap<String, Any?> = entries.mapValuesTo(HashMap()) { toJs(it.value) }
}

class WritableNativeArray {
  private val items = ArrayList<Any?>()

  fun pushString(value: String?) { items.add(value) }
  fun pushMap(map: WritableNativeMap?) { items.add(map) }

  fun toArrayList(): ArrayList<Any?> = items.mapTo(ArrayList()) { toJs(it) }
}

private fun toJs(value: Any?): Any? = when (value) {
  is WritableNativeMap -> value.toHashMap()
  is WritableNativeArray -> value.toArrayList()
  else -> value
}
