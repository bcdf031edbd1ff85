// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

public enum MRAIDPolicy { CUSTOM }
