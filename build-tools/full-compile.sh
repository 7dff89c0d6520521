#!/bin/sh
# The full compile: every file of src/main/java, the not-built list ignored, carried to the end so that
# ../shared/area-errors can count what each work area still lacks.
# Kotlin first (over all sources; it stops after reporting its errors), then javac over every .java file
# (it reports its errors, writes no class files and does not fail).
# Usage (from the project root): sh build-tools/full-compile.sh [LOG [MAVEN ARGS]]   LOG defaults to target/full-compile.log
# (e.g. -Dbuild.dir=/tmp/other-target builds in another folder, so that two builds can run at once)
cd "$(dirname "$0")/.." || exit 1
log=${1:-target/full-compile.log}
[ $# -gt 0 ] && shift
mkdir -p "$(dirname "$log")"
mvn -B -Pfull-kotlin compile "$@" > "$log" 2>&1
mvn -B -Pfull-java compile "$@" >> "$log" 2>&1
echo "full compile log: $log"
