// Stand-in for the maker's AI unit vision SDK enum BarcodeFormat: the kind of code a scan decoded.
package com.oplus.aiunit.vision.result.scan

enum class BarcodeFormat {
    QR_CODE, DATA_MATRIX, PDF_417, AZTEC, CODE_128, CODE_39, CODE_93, CODABAR, EAN_8, EAN_13, UPC_A, UPC_E, ITF,
    ERROR_FORMAT
}
