// Plain stand-in for Fetch2's fetch2core.DownloadBlock: the replacement downloads each file in one
// piece, so it reports no blocks.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
