// Stand-in for XPage's CoreAnim (not served here): the page switch animations. This host does not animate.
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none, slide
}
