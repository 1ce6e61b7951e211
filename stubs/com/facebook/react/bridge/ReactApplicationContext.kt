// Stand-in for React Native's ReactApplicationContext (stubs/, see README.md).
package com.facebook.react.bridge

import android.content.Context

open class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext)
