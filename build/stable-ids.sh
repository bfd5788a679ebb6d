#!/usr/bin/env bash
# Makes aapt2 --stable-ids lines (pkg:type/name = 0x7fTTEEEE) from the shipped R.java and R$id.java,
# so that the numeric ids that the code and its bindings use keep their values.
PKG=$1 OUTF=$2; shift 2; : >"$OUTF"
for f in "$@"; do awk -v pkg="$PKG" '
  /class R\$[A-Za-z_]+/ { if (match($0,/R\$[A-Za-z_]+/)) type=substr($0,RSTART+2,RLENGTH-2) }
  /static final class [A-Za-z_]+/ { if (match($0,/class [A-Za-z_]+/)) type=substr($0,RSTART+6,RLENGTH-6) }
  /static final int [A-Za-z0-9_]+ *= *-?[0-9]+;/ { l=$0; sub(/.*static final int /,"",l); split(l,kv,/[ =;]+/)
    if (type!="" && type!="styleable") printf "%s:%s/%s = 0x%08x\n", pkg, type, kv[1], kv[2] }' "$f" >>"$OUTF"; done
