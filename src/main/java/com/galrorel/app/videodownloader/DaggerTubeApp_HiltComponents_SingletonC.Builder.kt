package com.galrorel.app.videodownloader

/**
 * Has no members or constructor parameters.
 */
class `DaggerTubeApp_HiltComponents_SingletonC$Builder`
