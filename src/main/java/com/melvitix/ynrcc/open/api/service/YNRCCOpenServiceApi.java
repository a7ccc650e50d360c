package com.melvitix.ynrcc.open.api.service;

/**
 * Names the logger that YNRCCFastGateWayPayApi writes to; it holds nothing else.
 */
public class YNRCCOpenServiceApi {
}
