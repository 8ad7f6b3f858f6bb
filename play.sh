#!/usr/bin/env bash
# Starts the stand-in game (stubs/) with the mod and one player in the overworld; actions come from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests install >&2
mvn -q -B -f 002_isntitfun/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile >&2
exec java -cp "002_isntitfun/target/classes:$(cat 002_isntitfun/target/classpath.txt)" net.minecraft.client.main.Main
