// Part of the stand-in for the HTTP download manager (com.coolerfall.download, the 1.x API with
// destinationFilePath; not served by any registry): the order in which queued requests run.
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
