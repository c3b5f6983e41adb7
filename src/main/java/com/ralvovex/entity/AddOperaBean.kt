/*
 * Mutable holder of one integer state, set through its only constructor.
 */
package com.ralvovex.entity

class AddOperaBean {
     var state = 0
      constructor(state: Int) {
          this.state = state
      }
}
