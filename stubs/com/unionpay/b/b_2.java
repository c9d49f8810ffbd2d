// Stand-in for the UnionPay SDK (com.unionpay), which no registry serves: the same worker as e under
// the name that c_2 (first commit, a second copy of f) calls it by.
package com.unionpay.b;

final class b_2 extends e {
}
