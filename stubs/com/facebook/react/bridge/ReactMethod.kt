// Stand-in for React Native's ReactMethod (stubs/, see README.md).
package com.facebook.react.bridge

annotation class ReactMethod
