package app.find

/**
 * What CollectItemBuilder needs from the test tab while it builds the index rows: the fragment,
 * whose activity gives the DataStore that keeps the rtSwitch flag.
 */
class TestFragmentCallback(val owner: TestFragment)
